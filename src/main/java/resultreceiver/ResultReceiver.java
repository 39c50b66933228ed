/*
 * Implements a parcelable result callback. Writing it to a Parcel publishes a binder stub, and
 * reading it back builds a receiver that holds the remote interface instead. Results that reach
 * the stub are dispatched to onReceiveResult, and are posted to the handler when one is set.
 */
package resultreceiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultReceiver implements Parcelable {
  public static final Parcelable.Creator<ResultReceiver> CREATOR = new Parcelable.Creator<ResultReceiver>() {
      public ResultReceiver createFromParcel(Parcel parcel) {
        return new ResultReceiver(parcel);
      }
      
      public ResultReceiver[] newArray(int size) {
        return new ResultReceiver[size];
      }
    };
  
  final Handler handler;
  
  final boolean local;
  
  IResultReceiver remote;
  
  ResultReceiver(Parcel parcel) {
    this.local = false;
    // The only constructor sets no handler, so results reaching the stub are delivered directly on
    // the thread that received the transaction.
    this.handler = null;
    this.remote = IResultReceiver.ResultReceiverStub.asInterface(parcel.readStrongBinder());
  }
  
  protected void onReceiveResult(int resultCode, Bundle resultData) {}
  
  public int describeContents() {
    return 0;
  }
  
  public void writeToParcel(Parcel parcel, int flags) {
    synchronized (this) {
      // The stub is created once under the lock and then reused, so every write shares one binder;
      // a receiver read from a parcel writes its remote binder back out.
      if (this.remote == null)
        this.remote = new LocalReceiverStub(); 
      parcel.writeStrongBinder(this.remote.asBinder());
    } 
  }
  
  class LocalReceiverStub extends IResultReceiver.ResultReceiverStub {
    public void onReceiveResult(int resultCode, Bundle resultData) {
      Handler handler = ResultReceiver.this.handler;
      if (handler != null) {
        handler.post(new ResultRunnable(resultCode, resultData));
        return;
      } 
      ResultReceiver.this.onReceiveResult(resultCode, resultData);
    }
  }
  
  class ResultRunnable implements Runnable {
    final Bundle resultData;
    
    final int resultCode;
    
    ResultRunnable(int resultCode, Bundle resultData) {
      this.resultCode = resultCode;
      this.resultData = resultData;
    }
    
    public void run() {
      ResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
    }
  }
}
