package app.signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder base for the calling side of a binder interface: keeps the remote binder and its
 * interface descriptor and sends calls through it.
 */
public abstract class InterfaceProxy implements IInterface {
   private final IBinder remote;
   private final String descriptor;

   protected InterfaceProxy(IBinder remote, String descriptor) {
      this.remote = remote;
      this.descriptor = descriptor;
   }

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }

   /** A call's argument parcel, starting with the interface token. */
   protected final Parcel obtainData() {
      Parcel data = Parcel.obtain();
      data.writeInterfaceToken(this.descriptor);
      return data;
   }

   /** Sends a two-way call and rethrows an exception the other side wrote into the reply. */
   protected final void transact(int code, Parcel data) throws RemoteException {
      Parcel reply = Parcel.obtain();
      try {
         this.remote.transact(code, data, reply, 0);
         reply.readException();
      } finally {
         data.recycle();
         reply.recycle();
      }
   }
}
