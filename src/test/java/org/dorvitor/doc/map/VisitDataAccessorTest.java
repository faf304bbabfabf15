/*
 * Drives a VisitDataAccessor through the stub Main.issue, with a fresh temporary folder as boot
 * directory for each test, checking hit counting and ranking, storage of the visualisation, reset,
 * and saving and restoring across decommission and commission. Main.issue turns each line into a
 * verb (SOURCE 1, SINK 2), an activeType and named arguments, and responses are read from their
 * public fields.
 */
package org.dorvitor.doc.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.dorvitor.layer0.boot.Main;
import org.dorvitor.layer0.nkf.INKFRequestContext;
import org.dorvitor.layer0.nkf.INKFResponse;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VisitDataAccessorTest
    {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * JUnit builds a new instance per test, so counts never carry over; only the last two tests
     * call postCommission on it.
     */
    private VisitDataAccessor mAccessor = new VisitDataAccessor();

    private INKFResponse issue(String aLine) throws Exception
        {
        return Main.issue(mAccessor, mFolder.getRoot(), aLine);
        }

    private INKFRequestContext lifecycle()
        {
        // Verb 0 with no arguments or primary is the context used for commission and decommission,
        // pointing at the temporary folder where state is saved.
        return new INKFRequestContext(mFolder.getRoot(), 0, null, null);
        }

    private Map<?, ?> usage() throws Exception
        {
        INKFResponse response = issue("SOURCE active:docUsage");
        // INKFResponse defaults to expiry -1, so this expects the accessor to set 0 explicitly.
        assertEquals(0, response.mExpiry);
        return (Map<?, ?>) response.mRepresentation;
        }

    @Test
    public void hitsAreCountedAndRanked() throws Exception
        {
        // A hit is expected to create no response, so issue returns null.
        assertNull(issue("SOURCE active:docHit+docId@a"));
        issue("SOURCE active:docHit+docId@b");
        issue("SOURCE active:docHit+docId@b");
        // Ranks are zero-based with the higher count first: b, with 2 hits, gets rank 0 and a,
        // with 1, rank 1.
        VisitStruct2 a = (VisitStruct2) usage().get("a");
        VisitStruct2 b = (VisitStruct2) usage().get("b");
        assertEquals(1, a.mCount);
        assertEquals(1, a.mRank);
        assertEquals(2, b.mCount);
        assertEquals(0, b.mRank);
        }

    @Test
    public void visualisationIsStoredAndUnknownTypesIgnored() throws Exception
        {
        // An activeType the accessor does not handle gives no response.
        assertNull(issue("SOURCE active:docUnknown"));
        issue("SINK active:docVisualisation first");
        // A SINK of docHit must neither count, as the empty usage map confirms, nor replace the
        // visualisation.
        issue("SINK active:docHit+docId@a second");
        INKFResponse response = issue("SOURCE active:docVisualisation");
        assertEquals("first", response.mRepresentation);
        assertEquals(0, response.mExpiry);
        assertTrue(usage().isEmpty());
        }

    @Test
    public void resetKeepsVisualisation() throws Exception
        {
        issue("SOURCE active:docHit+docId@a");
        issue("SINK active:docVisualisation kept");
        // Reset clears hit counts but, as asserted below, leaves the visualisation.
        issue("SOURCE active:docUsageReset");
        assertTrue(usage().isEmpty());
        assertEquals("kept", issue("SOURCE active:docVisualisation").mRepresentation);
        }

    @Test
    public void commissionStartsEmptyThenRestoresDecommissionedState() throws Exception
        {
        // The fresh folder has no docmap.xml, yet commission is expected to succeed with empty
        // usage.
        mAccessor.postCommission(lifecycle());
        assertTrue(usage().isEmpty());
        issue("SOURCE active:docHit+docId@a");
        issue("SOURCE active:docHit+docId@a");
        // Quotes, an attribute and an escaped entity check that the text survives saving and
        // reloading unchanged.
        issue("SINK active:docVisualisation <svg a=\"1\">&amp;</svg>");
        long last = ((VisitStruct2) usage().get("a")).mLast;
        mAccessor.preDecommission(lifecycle());

        // A new accessor holds nothing in memory, so the counts and visualisation read next can
        // only come from what preDecommission saved.
        mAccessor = new VisitDataAccessor();
        mAccessor.postCommission(lifecycle());
        VisitStruct2 restored = (VisitStruct2) usage().get("a");
        assertEquals(2, restored.mCount);
        assertEquals(last, restored.mLast);
        assertEquals("<svg a=\"1\">&amp;</svg>", issue("SOURCE active:docVisualisation").mRepresentation);
        }

    @Test(expected = NumberFormatException.class)
    public void savedCountThatIsNotANumberStopsCommission() throws Exception
        {
        // An entry whose c value is x; commission is expected to throw NumberFormatException
        // rather than skip it.
        Files.writeString(new File(mFolder.getRoot(), "docmap.xml").toPath(), "<docmap><e><id>a</id><c>x</c><l>1</l></e></docmap>");
        mAccessor.postCommission(lifecycle());
        }
    }
