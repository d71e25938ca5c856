package app.signin;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder base for the receiving side of a binder interface: checks the caller's interface token,
 * then hands each call to {@link #dispatchTransaction}.
 */
public abstract class InterfaceStub extends Binder implements IInterface {
   protected InterfaceStub(String descriptor) {
      attachInterface(this, descriptor);
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }

   /** Handles one call; returns false for a code the interface does not know. */
   protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply);

   @Override
   protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code > LAST_CALL_TRANSACTION) {
         if (super.onTransact(code, data, reply, flags)) {
            return true;
         }
      } else {
         data.enforceInterface(getInterfaceDescriptor());
      }
      return dispatchTransaction(code, data, reply);
   }

   /** Throws when a call left arguments unread, as an older or newer caller would. */
   static void enforceNoDataAvail(Parcel data) {
      int unread = data.dataAvail();
      if (unread > 0) {
         throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
      }
   }
}
