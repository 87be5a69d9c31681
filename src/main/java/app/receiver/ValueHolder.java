package app.receiver;

import java.util.ArrayList;

/**
 * A value and the labels registered with it.
 */
public class ValueHolder {
    public double value;
    private final ArrayList<LabelView> labels = new ArrayList<LabelView>();

    public void register(LabelView label) {
        labels.add(label);
    }
}
