// Stand-in for the host kernel's accessor base class.
package org.dorvitor.module.standard.endpoint;

import org.dorvitor.layer0.nkf.INKFRequestContext;

public abstract class StandardAccessorImpl
    {
    /**
     * The stand-in issues one request at a time.
     */
    protected void declareThreadSafe()
        {
        }

    /**
     * Verb 1 goes to onSource, 2 to onSink; any other gets no response.
     */
    public void onRequest(INKFRequestContext aContext) throws Exception
        {
        if (aContext.getVerb() == 1)
            {
            onSource(aContext);
            }
        else if (aContext.getVerb() == 2)
            {
            onSink(aContext);
            }
        }

    public abstract void onSource(INKFRequestContext aContext) throws Exception;

    public abstract void onSink(INKFRequestContext aContext) throws Exception;
    }
