/*
 * Holds two byte counts, the current and the maximum cache size, under protobuf tags 1 and 2.
 * Instances are assembled through StorageMetricsBuilder, whose setters can be called in any order
 * before build().
 */
package app.metrics;

import com.google.firebase.encoders.proto.Protobuf;

/**
 * Contains client app metrics used to track storage.
 */
public final class StorageMetrics {
  private final long currentCacheSizeBytes;
  private final long maxCacheSizeBytes;

  StorageMetrics(long currentCacheSizeBytes, long maxCacheSizeBytes) {
    this.currentCacheSizeBytes = currentCacheSizeBytes;
    this.maxCacheSizeBytes = maxCacheSizeBytes;
  }
  public static StorageMetrics.StorageMetricsBuilder newBuilder() {
    return new StorageMetrics.StorageMetricsBuilder();
  }


  @Protobuf(tag = 1)
  public long getCurrentCacheSizeBytes() {
    return currentCacheSizeBytes;
  }

  @Protobuf(tag = 2)
  public long getMaxCacheSizeBytes() {
    return maxCacheSizeBytes;
  }

  public static final class StorageMetricsBuilder {
    /**
     * Both counts default to 0 and are never compared. build() therefore accepts negative values
     * or a current size above the maximum; a builder with neither set yields 0 and 0.
     */
    private long currentCacheSizeBytes = 0L;
    private long maxCacheSizeBytes = 0L;

    StorageMetricsBuilder() {
    }

    public StorageMetrics build() {
      return new StorageMetrics(this.currentCacheSizeBytes, this.maxCacheSizeBytes);
    }

    public StorageMetrics.StorageMetricsBuilder setCurrentCacheSizeBytes(long currentCacheSizeBytes) {
      this.currentCacheSizeBytes = currentCacheSizeBytes;
      return this;
    }

    public StorageMetrics.StorageMetricsBuilder setMaxCacheSizeBytes(long maxCacheSizeBytes) {
      this.maxCacheSizeBytes = maxCacheSizeBytes;
      return this;
    }

  }

}
