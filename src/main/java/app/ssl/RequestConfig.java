package app.ssl;

/**
 * How a request is sent: url, content type, whether the body is gzip-compressed or encrypted,
 * whether the default headers are added and whether a failed attempt is retried.
 */
public class RequestConfig {
    private final String url;
    private final String contentType;
    private final boolean compressed;
    private final boolean encrypted;
    private final boolean defaultHeaders;
    private final boolean retry;

    private RequestConfig(Builder builder) {
        this.url = builder.url;
        this.contentType = builder.contentType;
        this.compressed = builder.compressed;
        this.encrypted = builder.encrypted;
        this.defaultHeaders = builder.defaultHeaders;
        this.retry = builder.retry;
    }

    public String getUrl() {
        return url;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isDefaultHeaders() {
        return defaultHeaders;
    }

    public boolean isRetry() {
        return retry;
    }

    public static class Builder {
        private String url;
        private String contentType;
        private boolean compressed;
        private boolean encrypted;
        private boolean defaultHeaders;
        private boolean retry;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setCompressed(boolean compressed) {
            this.compressed = compressed;
            return this;
        }

        public Builder setEncrypted(boolean encrypted) {
            this.encrypted = encrypted;
            return this;
        }

        public Builder setDefaultHeaders(boolean defaultHeaders) {
            this.defaultHeaders = defaultHeaders;
            return this;
        }

        public Builder setRetry(boolean retry) {
            this.retry = retry;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
