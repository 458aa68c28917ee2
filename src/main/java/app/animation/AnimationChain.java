/*
 * Runs an ordered list of animation nodes as one chain. update evaluates each unfinished node at a
 * given time, and start writes the last node's evaluated value to its property.
 * removeFinishedNodes restarts repeating nodes and drops finished ones; when it removes a middle
 * node, it links the neighbours together. checkThreshold compares the last node's latest evaluated
 * value with its destination value, using a threshold parsed once per numeric type and then
 * cached.
 */
package app.animation;

import android.util.Property;

import java.util.ArrayList;
import java.util.LinkedList;

import com.torviria.core.utils.VLogUtils;

public class AnimationChain {

    public int index = 0;
    public boolean ended;
    public boolean autoStart = true;
    /**
     * Cached integer part of the threshold string, used by the short, long, byte and int branches;
     * it is set on the first checkThreshold call and survives reset.
     */
    public String propertyName = null;
    /**
     * Each threshold stays -1 until checkThreshold first parses one for that numeric type; later
     * threshold strings for that type are then ignored.
     */
    public Float floatThreshold = -1F;
    public Short shortThreshold = -1;
    public Integer intThreshold = -1;
    public Double doubleThreshold = -1D;
    public Byte byteThreshold = -1;
    public Long longThreshold = -1L;
    /**
     * Created on first use; it collects finished nodes so they are removed after the loop, not
     * during it.
     */
    public ArrayList<AnimationNode> pendingRemoval;

    public LinkedList<AnimationNode> nodes;
    public AnimationNode previousNode, activeNode;

    /**
     * Each node stores its own evaluated value here; nothing is written to the target until start
     * runs.
     */
    public void update(long currentTime) {
        if (isEmpty()) return;
        for (AnimationNode node : nodes) {
            if (node.isDone()) continue;
            node.getValue(currentTime);
        }
    }

    /**
     * Clear all the finished link lists.
     */
    public boolean removeFinishedNodes() {

        // An absent or empty list counts as fully finished.
        if (isEmpty()) return true;

        if (pendingRemoval == null) pendingRemoval = new ArrayList<>();

        for (AnimationNode node : nodes) {
            VLogUtils.d("CalculateAnimation", "clear mLinkList=" + nodes.size());
            if (node.isDone()) {
                VLogUtils.d("CalculateAnimation", "Recycle=" + node.isDone());
                // Repeating nodes are restarted through play and stay in the chain.
                if (node.hasRepeats()) {
                    node.play();
                    continue;
                }
                // activeNode ends as the last finished node, in list order, that is not marked
                // ended, meaning it was never made a parent by setParent.
                if (!node.isEnded()) activeNode = node;
                pendingRemoval.add(node);
                VLogUtils.d("CalculateAnimation", "remove:" + node + " ?" + node.isReversed());
            }
        }

        // This is a second loop because removing from the LinkedList while iterating it would
        // throw ConcurrentModificationException.
        for (AnimationNode node : pendingRemoval) removeNode(node);

        pendingRemoval.clear();

        return isEmpty();

    }

    /**
     * Get end value
     */
    public Object getEndValue() {
        if (!isEmpty()) {
            return nodes.getLast().getToValue();
        }
        return null;
    }

    public AnimationNode getActiveNode() {
        return activeNode;
    }

    /**
     * Get the property of this Animation. If the nodes is empty null is returned.
     */
    public Property getProperty() {
        if (!isEmpty()) {
            return nodes.get(0).getProperty();
        }
        return null;
    }

    /**
     * Get the latest evaluated value of the last node.
     */
    public Object getStartValue() {
        // While nodes run, this is the current position of the last node, so checkThreshold
        // measures the remaining distance to its destination value.
        if (!isEmpty()) {
            return nodes.getLast().getEvaluatedValue();
        }
        return null;
    }

    /**
     * Check whether in custom threshold.
     *
     * @param threshold of current value to destination value.
     * @return true in controlled threshold,or false.
     */
    public boolean checkThreshold(String threshold) {

        Object fromValue = getStartValue();
        Object endValue = getEndValue();

        if (fromValue == null || endValue == null || threshold == null) return false;

        /* integer part of the threshold, used for the integral types */
        if (propertyName == null) {
            // Example: "2.5" gives propertyName "2", so float and double values compare against
            // 2.5 and integral types against 2.
            String[] parts = threshold.split("\\.");
            if (parts.length > 0) {
                propertyName = parts[0];
            } else {
                propertyName = threshold;
            }
        }

        // The end value's type picks the branch, and the start value is cast to that same type.
        if (endValue instanceof Float) {
            if (floatThreshold == -1F) {
                floatThreshold = Float.valueOf(threshold);
            }
            float f = Math.abs((float) endValue - (float) fromValue);
            if (f > floatThreshold) {
                return false;
            }
        } else if (endValue instanceof Double) {
            if (doubleThreshold == -1D) {
                doubleThreshold = Double.valueOf(threshold);
            }
            double d = Math.abs((double) endValue - (double) fromValue);
            if (d > doubleThreshold) {
                return false;
            }
        } else if (endValue instanceof Short) {
            if (shortThreshold == -1) {
                shortThreshold = Short.valueOf(propertyName);
            }
            // Short and byte differences are widened to int, so 100 minus -100 gives 200 without
            // wrapping.
            int s = Math.abs((short) endValue - (short) fromValue);
            if (s > shortThreshold) {
                return false;
            }
        } else if (endValue instanceof Long) {
            if (longThreshold == -1L) {
                longThreshold = Long.valueOf(propertyName);
            }
            long l = Math.abs((long) endValue - (long) fromValue);
            if (l > longThreshold) {
                return false;
            }
        } else if (endValue instanceof Byte) {
            if (byteThreshold == -1) {
                byteThreshold = Byte.valueOf(propertyName);
            }
            int b = Math.abs((byte) endValue - (byte) fromValue);
            if (b > byteThreshold) {
                return false;
            }
        } else if (endValue instanceof Integer) {
            if (intThreshold == -1) {
                intThreshold = Integer.valueOf(propertyName);
            }
            int d = Math.abs((int) endValue - (int) fromValue);
            if (d > intThreshold) {
                return false;
            }
        } else {
            // Non-numeric end values never count as within the threshold.
            return false;
        }
        VLogUtils.d("CalculateAnimation", "CalculateAnimation inThreshold.");
        return true;
    }

    /**
     * Whether is ended.
     */
    public boolean isEnded() {
        return ended;
    }

    /**
     * whether the nodes is empty
     */
    public boolean isEmpty() {
        return nodes == null || nodes.isEmpty();
    }

    /**
     * Whether all animations finished.
     */
    public boolean allFinished() {
        if (isEmpty()) return true;
        for (AnimationNode node : nodes) {
            // A node counts as still running while started is set; resetIfDone clears it once a
            // non-repeating node is done.
            if (node.isStarted()) return false;
        }
        return true;
    }

    /**
     * Remove the node
     */
    public boolean removeNode(AnimationNode node) {
        if (isEmpty()) return false;
        // Example: for [A, B, C], removing B gives removeIndex 1 and previousIndex 0, so C, now at
        // index 1, gets A as its parent.
        int removeIndex = nodes.indexOf(node), previousIndex = removeIndex - 1;
        boolean result = nodes.remove(node);
        // Relinking happens only when the removed node had both a predecessor and a successor;
        // removing the first or last node changes no links.
        if (result && previousIndex >= 0 &&
                nodes.size() > removeIndex) { // update the parent node when remove one item successfully.
            AnimationNode nextNode = nodes.get(removeIndex), previousNode = nodes.get(previousIndex);
            if (nextNode != null && previousNode != null) {
                nextNode.setParent(previousNode);
            }
        }
        return result;
    }

    public void setStart(Object fromValue) {
        if (!isEmpty()) {
            nodes.get(0).setFromValue(fromValue);
        }
    }

    /**
     * Apply the last node's evaluated value to its target.
     */
    public void start() {
        // With autoStart false this does nothing.
        if (!isEmpty() && autoStart) {
            VLogUtils.d("CalculateAnimation", getProperty().getName() + " : " + getStartValue());
            nodes.getLast().applyValue();
        }
    }

    public boolean startAll() {
        if (isEmpty()) return false;
        boolean started = true;
        for (AnimationNode node : nodes) {
            // schedule comes before the && so every node is still scheduled after one reports it
            // was already started; the result is false if any node was.
            started = (node.schedule() && started);
            VLogUtils.d("CalculateAnimation", "start:" + node);
        }
        return started;
    }

    public void reset() {
        if (isEmpty()) return;
        // Nodes and links are cleared, but the cached thresholds and propertyName stay.
        index = 0;
        activeNode = null;
        previousNode = null;
        nodes.clear();
    }

    @Override
    public String toString() {
        return nodes.toString();
    }
}
