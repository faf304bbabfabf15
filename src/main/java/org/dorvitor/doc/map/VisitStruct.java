/*
 * Mutable visit record for one document, holding its visit count and the millisecond time of its
 * latest visit.
 */
package org.dorvitor.doc.map;

public class VisitStruct
    {
    private int mCount;
    private long mLast;

    public VisitStruct()
        {
        touch();
        }

    public VisitStruct(int aCount, long aLast)
        {
        mCount = aCount;
        mLast = aLast;
        }

    /**
     * Adds one visit and stamps the current time; the no-arg constructor calls it, so a new record
     * starts at 1.
     */
    public void touch()
        {
        mCount = mCount + 1;
        mLast = System.currentTimeMillis();
        }

    public int getCount()
        {
        return mCount;
        }
    
    public long getLast()
        {
        return mLast;
        }
    }
