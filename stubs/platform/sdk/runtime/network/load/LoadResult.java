package platform.sdk.runtime.network.load;

// Stand-in for the quick-game platform's network load result (the platform is not in this tree):
// the url that was loaded and the body that came back.

public class LoadResult {
    private final String mUrl;
    private final String mBody;

    public LoadResult(String url, String body) {
        mUrl = url;
        mBody = body;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getBody() {
        return mBody;
    }
}
