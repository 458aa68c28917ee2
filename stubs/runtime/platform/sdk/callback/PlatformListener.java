package runtime.platform.sdk.callback;

// Stand-in for the quick-app SDK's platform listener type (the SDK is not in this tree); the
// program only holds it, so it has no members.

public interface PlatformListener {
}
