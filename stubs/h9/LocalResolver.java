// Stand-in for the vendor HTTP-DNS SDK: provider answer parser, same format as SystemResolver.
package h9;

public class LocalResolver extends SystemResolver {
}
