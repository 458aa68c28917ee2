/* Stand-in for the vendor account SDK (not served by any registry): a command sent to the account app. */
package com.evmerel.account.base.command;

public class AbsCommand {
}
