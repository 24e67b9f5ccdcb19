/*
 * Wraps a single StorageMetrics, exposed under protobuf tag 1 and assembled through
 * GlobalMetricsBuilder. A builder can be reused, and each build() makes a new instance holding the
 * current value.
 */
package app.metrics;

import com.google.firebase.encoders.annotations.Encodable;
import com.google.firebase.encoders.proto.Protobuf;

/**
 * Contains the metrics aggregated from all log sources.
 */
public final class GlobalMetrics {
  private final StorageMetrics storageMetrics;

  GlobalMetrics(StorageMetrics storageMetrics) {
    this.storageMetrics = storageMetrics;
  }
  public static GlobalMetrics.GlobalMetricsBuilder newBuilder() {
    return new GlobalMetricsBuilder();
  }


  @Encodable.Field(name = "storageMetrics")
  @Protobuf(tag = 1)
  public StorageMetrics getStorageMetrics() {
    return storageMetrics;
  }

  public static final class GlobalMetricsBuilder {
    /**
     * Stays null until setStorageMetrics is called, and build() does not check it.
     */
    private StorageMetrics storageMetrics = null;

    GlobalMetricsBuilder() {
    }

    public GlobalMetrics build() {
      return new GlobalMetrics(this.storageMetrics);
    }

    public GlobalMetrics.GlobalMetricsBuilder setStorageMetrics(StorageMetrics storageMetrics) {
      this.storageMetrics = storageMetrics;
      return this;
    }

  }


}
