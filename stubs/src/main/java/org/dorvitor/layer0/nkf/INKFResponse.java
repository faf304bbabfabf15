// Stand-in for the host kernel's response.
package org.dorvitor.layer0.nkf;

public class INKFResponse
    {
    public Object mRepresentation;
    public long mExpiry = -1;

    public INKFResponse(Object aRepresentation)
        {
        mRepresentation = aRepresentation;
        }

    public void setExpiry(long aExpiry)
        {
        mExpiry = aExpiry;
        }
    }
