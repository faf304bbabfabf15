// Stand-in for the host kernel's start (see the README).
package org.dorvitor.layer0.boot;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.dorvitor.doc.map.VisitDataAccessor;
import org.dorvitor.doc.map.VisitStruct2;
import org.dorvitor.layer0.nkf.INKFRequestContext;
import org.dorvitor.layer0.nkf.INKFResponse;
import org.dorvitor.module.standard.endpoint.StandardAccessorImpl;

public class Main
    {
    public static void main(String[] aArgs) throws Exception
        {
        File boot = new File(aArgs[0]);
        boot.mkdirs();
        VisitDataAccessor accessor = new VisitDataAccessor();
        accessor.postCommission(new INKFRequestContext(boot, 0, null, null));
        Scanner in = new Scanner(System.in, "UTF-8");
        while (in.hasNextLine())
            {
            INKFResponse response = issue(accessor, boot, in.nextLine());
            Object representation = response == null ? "(no response)" : response.mRepresentation;
            if (representation instanceof Map<?, ?> map)
                {
                for (Object value : map.values())
                    {
                    VisitStruct2 s = (VisitStruct2) value;
                    System.out.println(s.mName + " count=" + s.mCount + " last=" + s.mLast + " rank=" + s.mRank);
                    }
                }
            else
                {
                System.out.println(representation);
                }
            }
        accessor.preDecommission(new INKFRequestContext(boot, 0, null, null));
        }

    /**
     * Issues one request line and returns the response, or null where the accessor made none.
     */
    public static INKFResponse issue(StandardAccessorImpl aAccessor, File aBoot, String aLine) throws Exception
        {
        String[] parts = aLine.split(" ", 3);
        String[] segments = parts[1].substring(parts[1].indexOf(':') + 1).split("\\+");
        Map<String, String> arguments = new HashMap<>();
        arguments.put("activeType", segments[0]);
        for (int i = 1; i < segments.length; i++)
            {
            String[] pair = segments[i].split("@", 2);
            arguments.put(pair[0], pair[1]);
            }
        int verb = List.of("SOURCE", "SINK").indexOf(parts[0]) + 1;
        INKFRequestContext context = new INKFRequestContext(aBoot, verb, arguments, parts.length > 2 ? parts[2] : null);
        aAccessor.onRequest(context);
        return context.getResponse();
        }
    }
