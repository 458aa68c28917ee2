package gridrule;

/** A view or container that has a grid rule. */
public interface GridRuleProvider {
    GridRule getGridRule();
}
