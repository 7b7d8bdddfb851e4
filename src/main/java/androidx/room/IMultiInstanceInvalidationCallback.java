/*
 * Binder glue for a one-way callback that receives an array of table names. A receiver extends
 * Stub and implements onInvalidation. asInterface hands back either that same object, when the
 * binder lives in the caller's process, or a Proxy. The Proxy writes the descriptor token and the
 * array into a Parcel and sends transaction code 1. Stub.onTransact checks the token, reads the
 * array and calls onInvalidation, so both sides must agree on the descriptor, the code and the
 * write/read order.
 */
package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMultiInstanceInvalidationCallback extends IInterface {
    void onInvalidation(String[] tables) throws RemoteException;

    public static abstract class Stub extends Binder implements IMultiInstanceInvalidationCallback {

        private static class Proxy implements IMultiInstanceInvalidationCallback {
            /**
             * Every call is sent through this binder, and asBinder returns it so the proxy can be
             * written into another parcel as the same remote object.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onInvalidation(String[] tables) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    // The token must come first because the receiving onTransact calls
                    // enforceInterface before reading the array.
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    data.writeStringArray(tables);
                    // One-way call, no reply expected
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws RemoteException.
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface return this
            // object directly, so in-process callers skip marshalling.
            attachInterface(this, "androidx.room.IMultiInstanceInvalidationCallback");
        }

        public static IMultiInstanceInvalidationCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
            // A binder from another process yields null from queryLocalInterface and is wrapped in
            // a Proxy instead.
            if (localInterface == null || !(localInterface instanceof IMultiInstanceInvalidationCallback)) {
                return new Proxy(binder);
            }
            return (IMultiInstanceInvalidationCallback) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // 1598968902 is INTERFACE_TRANSACTION
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("androidx.room.IMultiInstanceInvalidationCallback");
                return true;
            }
            // A parcel whose interface token differs from the descriptor is rejected here before
            // any argument is read.
            data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
            // Nothing is written to reply, matching the one-way send in Proxy.
            onInvalidation(data.createStringArray());
            return true;
        }
    }
}
