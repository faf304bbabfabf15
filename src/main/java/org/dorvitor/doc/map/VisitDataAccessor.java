/*
 * Keeps per-document visit counts and last-visit times in memory and serves them through requests
 * routed on the "activeType" argument. A docHit records a visit, docUsage returns every document
 * ranked by count, docUsageReset clears the counts, and docVisualisation stores or returns a
 * string. On commission the state is loaded from the persisted "docmap.xml" boot resource, and on
 * decommission it is written back in the same HDS layout. The private handlers are synchronized on
 * the accessor, so they take turns using the shared map and string.
 */
package org.dorvitor.doc.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dorvitor.layer0.boot.BootPersistence;
import org.dorvitor.layer0.nkf.INKFRequestContext;
import org.dorvitor.layer0.nkf.INKFResponse;
import org.dorvitor.layer0.representation.IBinaryStreamRepresentation;
import org.dorvitor.layer0.representation.IHDSNode;
import org.dorvitor.layer0.representation.IReadableBinaryStreamRepresentation;
import org.dorvitor.layer0.representation.impl.HDSBuilder;
import org.dorvitor.module.standard.endpoint.StandardAccessorImpl;

public class VisitDataAccessor extends StandardAccessorImpl
    {
    /**
     * Keyed by document id; the values are changed in place by later hits.
     */
    private HashMap<String, VisitStruct> mDocToVisit = new HashMap<String, VisitStruct>();
    /**
     * Opaque string that a sink replaces and a source returns; it is null until one is sunk or
     * loaded.
     */
    private String mVisualisation;

    public VisitDataAccessor()
        {
        // Lets the endpoint take concurrent requests; the synchronized handlers are what serialise
        // access to the two fields.
        declareThreadSafe();
        }


    public void postCommission(INKFRequestContext aContext) throws Exception
        {
        //Get state saved to hds
        IReadableBinaryStreamRepresentation rep = null;
        try
            {
            // Any read failure, such as on a first start with nothing saved, is swallowed and
            // leaves the map empty.
            rep = BootPersistence.sourceBootResource("docmap.xml", aContext.getKernelContext().getKernel());
            }
        catch (Exception e)
            {
            //may not exist yet
            }
        if (rep != null)
            {
            IHDSNode n = (IHDSNode) aContext.transrept(rep, IHDSNode.class);
            for (IHDSNode e : n.getNodes("/docmap/e"))
                {
                String id = (String) e.getFirstValue("id");
                // Counts and times are saved as text, so they are parsed back here; a non-numeric
                // value throws and stops loading.
                int count = Integer.parseInt((String) e.getFirstValue("c"));
                long last = Long.parseLong((String) e.getFirstValue("l"));
                // If an id appears twice, the later entry wins.
                mDocToVisit.put(id, new VisitStruct(count, last));
                }
            mVisualisation = (String) n.getFirstValue("/docmap/visualisation");
            }
        }


    public void preDecommission(INKFRequestContext aContext) throws Exception
        {
        //Save state to hds
        HDSBuilder b = new HDSBuilder();
        // The layout mirrors what postCommission reads: a docmap root, one visualisation node, and
        // one e node per document with id, c and l.
        b.pushNode("docmap");
        b.addNode("visualisation", mVisualisation);
        for (Map.Entry<String, VisitStruct> entry : mDocToVisit.entrySet())
            {
            b.pushNode("e");
            b.addNode("id", entry.getKey());
            b.addNode("c", Integer.toString(entry.getValue().getCount()));
            b.addNode("l", Long.toString(entry.getValue().getLast()));
            // Returns to docmap so the next e is a sibling and not a child.
            b.popNode();
            }
        IBinaryStreamRepresentation rep = (IBinaryStreamRepresentation) aContext.transrept(b.getRoot(), IBinaryStreamRepresentation.class);
        BootPersistence.sinkBootResource("docmap.xml", rep, aContext.getKernelContext().getKernel());
        }


    @Override
    public void onSink(INKFRequestContext aContext) throws Exception
        {
        // Only docVisualisation is handled for sinks; other types are ignored.
        String type = (String) aContext.getThisRequest().getArgumentValue("activeType");
        if (type.equals("docVisualisation"))
            {
            onDocVisualisation(aContext);
            }
        }

    
    @Override
    public void onSource(INKFRequestContext aContext) throws Exception
        {
        // An unmatched type produces no response.
        String type = (String) aContext.getThisRequest().getArgumentValue("activeType");
        if (type.equals("docHit"))
            {
            onDocHit(aContext);
            }
        else if (type.equals("docUsage"))
            {
            onDocData(aContext);
            }
        else if (type.equals("docVisualisation"))
            {
            onDocVisualisation(aContext);
            }
        else if (type.equals("docUsageReset"))
            {
            onDocReset(aContext);
            }
        }

    
    private synchronized void onDocReset(INKFRequestContext aContext) throws Exception
        {
        mDocToVisit.clear();
        }

    
    private synchronized void onDocVisualisation(INKFRequestContext aContext) throws Exception
        {
        // One handler serves both verbs because the same resource is both written and read.
        int verb = aContext.getThisRequest().getVerb();
        // 2 = sink, 1 = source
        if (verb == 2)
            {
            mVisualisation = aContext.sourcePrimary(String.class);
            }
        else if (verb == 1)
            {
            // A zero expiry keeps a later sink from being hidden behind a reused response.
            aContext.createResponseFrom(mVisualisation).setExpiry(0);
            }
        }

    
    private synchronized void onDocHit(INKFRequestContext aContext) throws Exception
        {
        String docId = (String) aContext.getThisRequest().getArgumentValue("docId");
        // A new VisitStruct counts its own first visit, so three hits on a new id give a count of
        // 3.
        VisitStruct vs = mDocToVisit.get(docId);
        if (vs == null)
            {
            vs = new VisitStruct();
            mDocToVisit.put(docId, vs);
            }
        else
            {
            vs.touch();
            }
        }

    
    private synchronized void onDocData(INKFRequestContext aContext) throws Exception
        {
        // Copies each record, so sorting and ranking leave the stored state untouched.
        List<VisitStruct2> data = new ArrayList<VisitStruct2>(mDocToVisit.size());
        for (Map.Entry<String, VisitStruct> e : mDocToVisit.entrySet())
            {
            data.add(new VisitStruct2(e.getKey(), e.getValue()));
            }
        
        // most visited first
        Comparator<VisitStruct2> c = new Comparator<VisitStruct2>()
            {
            @Override
            public int compare(VisitStruct2 o1, VisitStruct2 o2)
                {
                // Sorts in descending order of count; the sort is stable, so ties keep their
                // HashMap iteration order.
                return o2.mCount - o1.mCount;
                }
            };
        Collections.sort(data, c);
        
        Map<String, VisitStruct2> result = new HashMap<String, VisitStruct2>();
        int r = 0;
        for (VisitStruct2 s : data)
            {
            // Rank 0 is the most visited; counts 5, 9 and 2 get ranks 1, 0 and 2.
            s.mRank = r++;
            result.put(s.mName, s);
            }
        
        // The map is keyed by document id, so order is lost and each value's mRank carries it.
        INKFResponse response = aContext.createResponseFrom(result);
        response.setExpiry(0);
        }


    }
