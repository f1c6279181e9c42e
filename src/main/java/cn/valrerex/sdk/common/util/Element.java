/*
 * Builds a small tree of tagged text nodes and reads or writes values by tag name anywhere below a
 * node. Lookups search depth first, matching tags without regard to case, so the first match in
 * pre-order wins.
 */
package cn.valrerex.sdk.common.util;

import java.util.ArrayList;
import java.util.List;

public class Element {
    private String mTag = "";
    private String mText = "";
    private List<Element> mChildren = new ArrayList<Element>();

    /**
     * A null tag leaves the empty default in place.
     */
    public Element(String tag) {
        if (tag == null) {
            return;
        }
        mTag = tag;
    }

    /**
     * If either argument is null neither is stored, so the node keeps an empty tag and text.
     */
    public Element(String tag, String text) {
        if (tag == null || text == null) {
            return;
        }
        mTag = tag;
        mText = text;
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        if (tag == null) {
            return;
        }
        mTag = tag;
    }

    /**
     * The node itself is checked before its children, and children in list order, so when a root
     * and its child both use "a", find("a") returns the root.
     */
    public Element find(String tag) {
        // check if this is the tag we are looking for
        if (mTag.equalsIgnoreCase(tag)) {
            return this;
        }
        // check if this object has children
        if (mChildren == null || mChildren.isEmpty()) {
            return null;
        }
        // check the children recursively
        for (final Element child : mChildren) {
            final Element found = child.find(tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns "" both when no node matches and when the match has empty text.
     */
    public String get(String name) {
        final Element element = find(name);
        return element != null ? element.getText() : "";
    }

    /**
     * A missing name is added as a direct child of this node, not of a deeper one; with a null
     * value that child gets an empty tag too, because of the two-argument constructor.
     */
    public void set(String name, String value) {
        final Element element = find(name);
        if (element == null) {
            mChildren.add(new Element(name, value));
        } else {
            element.setText(value);
        }
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        if (text == null) {
            return;
        }
        mText = text;
    }

    /**
     * The live list is returned, so changes made through it alter this tree.
     */
    public List<Element> getChildren() {
        return mChildren;
    }

    public boolean isLeaf() {
        return mChildren == null || mChildren.size() == 0;
    }
}
