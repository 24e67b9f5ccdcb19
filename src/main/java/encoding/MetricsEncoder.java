/*
 * Turns a ClientMetrics tree into protobuf bytes with one shared ProtobufEncoder. Each metrics
 * class gets its own ObjectEncoder, which adds that class's getters under explicit field tags.
 * When a getter returns another registered type, the encoder uses that type's encoder, so nesting
 * runs from ClientMetrics down to StorageMetrics. LogEventDropped.Reason is written as a number
 * through its ProtoEnum.
 */
package encoding;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.ProtobufEncoder;

import app.metrics.ClientMetrics;
import app.metrics.GlobalMetrics;
import app.metrics.LogEventDropped;
import app.metrics.LogSourceMetrics;
import app.metrics.StorageMetrics;
import app.metrics.WindowInfo;

/**
 * Writes the metrics as protobuf bytes. The @Protobuf tags of the getters are not kept at run
 * time, so each field below repeats its getter's tag.
 */
public final class MetricsEncoder {
    /**
     * Built once when the class loads and shared by every call. Each tag here must equal the one
     * on the matching getter, or the bytes will not match what readers expect.
     */
    private static final ProtobufEncoder ENCODER = ProtobufEncoder.builder()
            .registerEncoder(ClientMetrics.class, (ObjectEncoder<ClientMetrics>) (metrics, ctx) -> ctx
                    .add(field("window", 1), metrics.getWindow())
                    .add(field("logSourceMetrics", 2), metrics.getLogSourceMetrics())
                    .add(field("globalMetrics", 3), metrics.getGlobalMetrics())
                    .add(field("appNamespace", 4), metrics.getAppNamespace()))
            .registerEncoder(WindowInfo.class, (ObjectEncoder<WindowInfo>) (window, ctx) -> ctx
                    .add(field("startMs", 1), window.getStartMs())
                    .add(field("endMs", 2), window.getEndMs()))
            .registerEncoder(LogSourceMetrics.class, (ObjectEncoder<LogSourceMetrics>) (source, ctx) -> ctx
                    .add(field("logSource", 1), source.getLogSource())
                    .add(field("logEventDropped", 2), source.getLogEventDropped()))
            .registerEncoder(LogEventDropped.class, (ObjectEncoder<LogEventDropped>) (dropped, ctx) -> ctx
                    .add(field("eventsDroppedCount", 1), dropped.getEventsDroppedCount())
                    .add(field("reason", 2), dropped.getReason()))
            .registerEncoder(GlobalMetrics.class, (ObjectEncoder<GlobalMetrics>) (global, ctx) -> ctx
                    .add(field("storageMetrics", 1), global.getStorageMetrics()))
            .registerEncoder(StorageMetrics.class, (ObjectEncoder<StorageMetrics>) (storage, ctx) -> ctx
                    .add(field("currentCacheSizeBytes", 1), storage.getCurrentCacheSizeBytes())
                    .add(field("maxCacheSizeBytes", 2), storage.getMaxCacheSizeBytes()))
            .build();

    private MetricsEncoder() {
    }

    /**
     * The whole tree is encoded in one call, and the result is a new byte array.
     */
    public static byte[] encode(ClientMetrics metrics) {
        return ENCODER.encode(metrics);
    }

    /**
     * The name labels the field, and only the tag in the AtProtobuf property decides its place in
     * the encoded bytes.
     */
    private static FieldDescriptor field(String name, int tag) {
        return FieldDescriptor.builder(name).withProperty(AtProtobuf.builder().tag(tag).build()).build();
    }
}
