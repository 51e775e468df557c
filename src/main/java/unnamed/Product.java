package unnamed;

/** What a Factory creates. */
public interface Product {
}
