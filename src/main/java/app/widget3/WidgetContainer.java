/*
 * A ConstraintWidget that owns a list of child widgets and extends two inherited operations to
 * them. v0 clears the list before running the inherited v0, and z0 passes its visitor to this
 * widget and then to each child.
 */
package app.widget3;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public class WidgetContainer extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    public WidgetContainer() {
    }

    /**
     * The widget is appended before leaving its old container, whose removeChild also calls v0 on
     * it. When M() returns non-null it must be a WidgetContainer, or the cast throws
     * ClassCastException.
     */
    public void addChild(ConstraintWidget widget){
        children.add(widget);
        if(widget.M() != null){
            ((WidgetContainer)widget.M()).removeChild(widget);
        }
        widget.g1(this);
    }

    /**
     * 清空子控件列表并重置自身
     */
    @Override
    public void v0(){
        children.clear();
        super.v0();
    }

    public ArrayList<ConstraintWidget> getChildren(){
        return children;
    }

    /**
     * 对子控件中的容器递归调用本方法
     */
    public void resetAllChildren(){
        if(children == null){
            return;
        }
        int count = children.size();
        for(int i = 0; i<count; i++){
            ConstraintWidget obj = children.get(i);
            if(obj instanceof WidgetContainer){
                ((WidgetContainer) obj).resetAllChildren();
            }
        }
    }

    /**
     * 删除当前容器下的子元素
     * @param widget
     */
    public void removeChild(ConstraintWidget widget) {
        // If the removed widget is itself a container, its v0 override also empties its own child
        // list.
        children.remove(widget);
        widget.v0();
    }

    public void removeAllChildren(){
        children.clear();
    }

    @Override
    public void z0(q.a_2 visitor) {
        // Visits this widget first and then the children in list order; nested containers repeat
        // this, so the whole subtree is visited depth-first.
        super.z0(visitor);

        // 同样传给所有子控件
        int count = children.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget child = children.get(i);
            child.z0(visitor);
        }

    }
}
