package runtime.hybrid.persistence;

import java.util.List;

/** Supplies UriHandlers to HybridProvider when it is created. */
public interface HandlerProvider {
    List<UriHandler> getHandlers();
}
