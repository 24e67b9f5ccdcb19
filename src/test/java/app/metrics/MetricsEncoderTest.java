/*
 * Serializes a fully built ClientMetrics and parses the bytes back with UnknownFieldSet, which
 * reads the protobuf wire format without the schema. The test can then check each value under its
 * raw field number. The message helper opens a nested length-delimited value as its own field set,
 * and varint reads the first integer under a tag.
 */
package app.metrics;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;
import com.google.protobuf.UnknownFieldSet;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MetricsEncoderTest {

    @Test
    public void encodesEveryFieldUnderItsTag() throws Exception {
        // The first log source has one dropped-events entry and the second has none, so both the
        // filled and the empty repeated cases are encoded.
        ClientMetrics metrics = ClientMetrics.newBuilder()
                .setWindow(WindowInfo.newBuilder().setStartMs(1000).setEndMs(2000).build())
                .addLogSourceMetrics(LogSourceMetrics.newBuilder().setLogSource("a")
                        .setLogEventDropped(Arrays.asList(LogEventDropped.newBuilder()
                                .setEventsDroppedCount(5).setReason(LogEventDropped.Reason.CACHE_FULL).build()))
                        .build())
                .addLogSourceMetrics(LogSourceMetrics.newBuilder().setLogSource("b").build())
                .setGlobalMetrics(GlobalMetrics.newBuilder().setStorageMetrics(StorageMetrics.newBuilder()
                        .setCurrentCacheSizeBytes(300).setMaxCacheSizeBytes(4096).build()).build())
                .setAppNamespace("ns")
                .build();

        UnknownFieldSet root = UnknownFieldSet.parseFrom(metrics.toByteArray());

        UnknownFieldSet window = message(root, 1, 0);
        assertEquals(1000L, varint(window, 1));
        assertEquals(2000L, varint(window, 2));
        // Each added log source is a separate length-delimited value under tag 2, kept in the
        // order they were added.
        assertEquals(2, root.getField(2).getLengthDelimitedList().size());
        UnknownFieldSet first = message(root, 2, 0);
        assertEquals("a", first.getField(1).getLengthDelimitedList().get(0).toStringUtf8());
        UnknownFieldSet dropped = message(first, 2, 0);
        assertEquals(5L, varint(dropped, 1));
        // The enum value is written as its number, a plain varint with no name, here 2.
        assertEquals(2L, varint(dropped, 2));
        UnknownFieldSet second = message(root, 2, 1);
        assertEquals("b", second.getField(1).getLengthDelimitedList().get(0).toStringUtf8());
        // A field with no values still gives an empty list from getField, so an empty repeated
        // field reads as size 0 instead of throwing.
        assertEquals(0, second.getField(2).getLengthDelimitedList().size());
        // Storage metrics sit one level deeper, under tag 1 inside the global metrics message at
        // tag 3.
        UnknownFieldSet storage = message(message(root, 3, 0), 1, 0);
        assertEquals(300L, varint(storage, 1));
        assertEquals(4096L, varint(storage, 2));
        assertEquals("ns", root.getField(4).getLengthDelimitedList().get(0).toStringUtf8());
    }

    /**
     * Throws IndexOutOfBoundsException if the tag holds fewer than index + 1 values.
     */
    private static UnknownFieldSet message(UnknownFieldSet set, int tag, int index) throws Exception {
        List<ByteString> values = set.getField(tag).getLengthDelimitedList();
        return UnknownFieldSet.parseFrom(values.get(index));
    }

    private static long varint(UnknownFieldSet set, int tag) {
        return set.getField(tag).getVarintList().get(0);
    }
}
