/*
 * Flat copy of one document's visit record with its id, and a rank that onDocData fills in after
 * sorting.
 */
package org.dorvitor.doc.map;

public class VisitStruct2
    {
    public int mCount;
    public long mLast;
    public String mName;
    public int mRank;

    public VisitStruct2(String aName, VisitStruct aSource)
        {
        mName = aName;
        mCount = aSource.getCount();
        mLast = aSource.getLast();
        }
    }
