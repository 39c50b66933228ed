/*
 * Defines a one-method binder interface that delivers an integer result code and an optional
 * Bundle. It pairs a Binder stub, which decodes incoming transactions, with a proxy that wraps any
 * binder whose local interface cannot be found.
 */
package resultreceiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract interface IResultReceiver extends IInterface {
  /**
   * Replacing each dollar sign yields the dotted name android.support.v4.os.IResultReceiver, which
   * both sides must match for enforceInterface and queryLocalInterface to succeed.
   */
  public static final String DESCRIPTOR = "android$support$v4$os$IResultReceiver".replace('$', '.');
  
  public abstract void onReceiveResult(int i, Bundle bundle);
  
  public static abstract class ParcelReader {
    private static <T> T readNullableParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
      // A leading int acts as a presence flag: zero means null and nothing more is read, while any
      // other value means the parcelable follows.
      int i = parcel.readInt();
      return (i != 0) ? creator.createFromParcel(parcel) : null;
    }
  }
  
  public static abstract class ResultReceiverStub extends Binder implements IResultReceiver {
    public ResultReceiverStub() {
      attachInterface(this, DESCRIPTOR);
    }
    
    public static IResultReceiver asInterface(IBinder binder) {
      if (binder == null)
        return null; 
      IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
      // A binder registered in this process yields the stub itself; any other binder is wrapped in
      // a proxy.
      return (iInterface != null && iInterface instanceof IResultReceiver) ? (IResultReceiver)iInterface : new ResultReceiverProxy(binder);
    }
    
    public IBinder asBinder() {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String str = DESCRIPTOR;
      if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION)
        data.enforceInterface(str); 
      // INTERFACE_TRANSACTION: answer with the interface descriptor
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(str);
        return true;
      } 
      if (code != FIRST_CALL_TRANSACTION)
        return super.onTransact(code, data, reply, flags);
      // Call data is read in order as the result code and then the flagged Bundle; no reply is
      // written.
      onReceiveResult(data.readInt(), ParcelReader.<Bundle>readNullableParcelable(data, Bundle.CREATOR));
      return true;
    }
    
    private static class ResultReceiverProxy implements IResultReceiver {
      private IBinder binder;
      
      ResultReceiverProxy(IBinder binder) {
        this.binder = binder;
      }
      
      public IBinder asBinder() {
        return this.binder;
      }
      
      public void onReceiveResult(int resultCode, Bundle resultData) {}
    }
  }
}
