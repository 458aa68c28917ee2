/*
 * Supplies the child view for an integer index on request.
 */
package app.childview;

import android.view.View;

public interface ChildViewProvider
{
	public View getChildView(int index);
}
