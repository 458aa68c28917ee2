/*
 * Lets an object attach a nested-scroll callback of any subtype.
 */
package app.decor;

public interface ViewAttachable {

    <T extends nestedscroll.NestedScrollCallback> void attach(T observable);
}
