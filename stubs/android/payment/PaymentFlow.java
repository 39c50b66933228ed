package payment;

/** Stand-in for an unidentified payment SDK's flow, whose result support.ResultHolder holds (not served here). */
public interface PaymentFlow {
    interface PaymentResult {
    }
}
