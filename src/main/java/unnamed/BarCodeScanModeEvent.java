package unnamed;

/**
 * Unity asks to enter bar-code scan mode; carries nothing.
 */
public class BarCodeScanModeEvent {
}
