/*
 * An immutable metrics snapshot that can only be made through ClientMetricsBuilder. It groups one
 * WindowInfo, a list of LogSourceMetrics, one GlobalMetrics and an app namespace string. The
 * getters carry protobuf tags 1 to 4, and toByteArray hands the whole object to
 * MetricsEncoder.encode for serialization. The builder's setters can be called in any order before
 * build(). Each build() takes a snapshot of the builder's state at that moment.
 */
package app.metrics;

import com.google.firebase.encoders.annotations.Encodable;
import com.google.firebase.encoders.proto.Protobuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import encoding.MetricsEncoder;

/**
 * Represents a snapshot of client metrics for a time window.
 */
public final class ClientMetrics {
  private final WindowInfo window;
  /**
   * The list is unmodifiable when it comes from the builder, but the constructor stores whatever
   * list it is given.
   */
  private final List<LogSourceMetrics> logSourceMetrics;
  private final GlobalMetrics globalMetrics;
  private final String appNamespace;

  /**
   * Package-private, so code outside app.metrics can only get instances through newBuilder().
   */
  ClientMetrics(
      WindowInfo windowInfo,
      List<LogSourceMetrics> logSourceMetrics,
      GlobalMetrics globalMetrics,
      String appNamespace) {
    this.window = windowInfo;
    this.logSourceMetrics = logSourceMetrics;
    this.globalMetrics = globalMetrics;
    this.appNamespace = appNamespace;
  }
  public static ClientMetrics.ClientMetricsBuilder newBuilder() {
    return new ClientMetricsBuilder();
  }


  /** The name of the source app of this metrics proto. */
  @Protobuf(tag = 4)
  public String getAppNamespace() {
    return appNamespace;
  }

  @Encodable.Field(name = "globalMetrics")
  @Protobuf(tag = 3)
  public GlobalMetrics getGlobalMetrics() {
    return globalMetrics;
  }

  @Encodable.Field(name = "logSourceMetrics")
  @Protobuf(tag = 2)
  public List<LogSourceMetrics> getLogSourceMetrics() {
    return logSourceMetrics;
  }

  /** Information about the client metrics gathering window. */
  @Encodable.Field(name = "window")
  @Protobuf(tag = 1)
  public WindowInfo getWindow() {
    return window;
  }

  /**
   * The bytes come entirely from MetricsEncoder.encode, so nothing in this class shapes the output
   * beyond its getters and their tags.
   */
  public byte[] toByteArray() {
      return MetricsEncoder.encode(this);
  }

  public static final class ClientMetricsBuilder {
    /**
     * An unset window or global metrics stays null, and an unset namespace stays the empty string.
     * build() passes these through unchecked.
     */
    private WindowInfo window = null;
    private List<LogSourceMetrics> logSourceMetrics = new ArrayList<>();
    private GlobalMetrics globalMetrics = null;
    private String appNamespace = "";

    ClientMetricsBuilder() {
    }

    /**
     * Appends on every call, so the same object added twice is listed twice, and a null is kept as
     * given.
     */
    public ClientMetrics.ClientMetricsBuilder addLogSourceMetrics(LogSourceMetrics metrics) {
      this.logSourceMetrics.add(metrics);
      return this;
    }

    public ClientMetrics build() {
      // A copy, so later addLogSourceMetrics calls on the same builder leave built instances alone.
      return new ClientMetrics(this.window, Collections.unmodifiableList(new ArrayList<>(this.logSourceMetrics)), this.globalMetrics, this.appNamespace);
    }

    public ClientMetrics.ClientMetricsBuilder setAppNamespace(String appNamespace) {
      this.appNamespace = appNamespace;
      return this;
    }

    public ClientMetrics.ClientMetricsBuilder setGlobalMetrics(GlobalMetrics globalMetrics) {
      this.globalMetrics = globalMetrics;
      return this;
    }

    public ClientMetrics.ClientMetricsBuilder setWindow(WindowInfo window) {
      this.window = window;
      return this;
    }
  }
}
