/*
 * Exposes one process-wide resolver behind the interface type; the nested holder's static instance
 * is created when that class first initialises, on the first getDnsService call.
 */
package app.dns3;

public class DnsServiceHolder {

    public static DnsService getDnsService() {
        return SingletonHolder.getInstance();
    }

    public static final class SingletonHolder {
        public static final DnsServiceImpl INSTANCE = new DnsServiceImpl();

        public static DnsServiceImpl getInstance() {
            return INSTANCE;
        }
    }

}
