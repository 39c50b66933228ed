/*
 * Immutable holder for one PaymentResult, which is read back through getResult.
 */
package support;

import payment.PaymentFlow.PaymentResult;

public class ResultHolder {
    private final PaymentResult result;

    public ResultHolder(PaymentResult result) {
        this.result = result;
    }

    public PaymentResult getResult() {
        return this.result;
    }
}
