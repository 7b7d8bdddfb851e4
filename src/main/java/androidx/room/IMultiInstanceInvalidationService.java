/*
 * Binder interface for a service with three calls. registerCallback takes a callback and a name
 * and returns an int. unregisterCallback takes a callback and a client id. broadcastInvalidation
 * takes a client id and table names. Proxy marshals each call into a Parcel under code 1
 * (register), 2 (unregister) or 3 (broadcast), and Stub.onTransact reads the arguments back in the
 * same order and calls the abstract method the service implements. Register and unregister block
 * and carry an exception header in the reply, while broadcast is one-way with no reply. Callbacks
 * cross as binders and are turned back into callback objects through
 * IMultiInstanceInvalidationCallback.Stub.asInterface.
 */
package androidx.room;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMultiInstanceInvalidationService extends IInterface {
    void broadcastInvalidation(int clientId, String[] tables) throws RemoteException;

    int registerCallback(IMultiInstanceInvalidationCallback callback, String name) throws RemoteException;

    void unregisterCallback(IMultiInstanceInvalidationCallback callback, int clientId) throws RemoteException;

    public static abstract class Stub extends Binder implements IMultiInstanceInvalidationService {

        private static class Proxy implements IMultiInstanceInvalidationService {
            /**
             * The remote service binder that every transaction goes through, also returned by
             * asBinder.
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
            public void broadcastInvalidation(int clientId, String[] tables) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    // clientId is written before tables because onTransact for code 3 reads
                    // readInt then createStringArray in that order.
                    data.writeInt(clientId);
                    data.writeStringArray(tables);
                    // One-way call, no reply expected
                    this.mRemote.transact(3, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public int registerCallback(IMultiInstanceInvalidationCallback callback, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    IBinder binder = null;
                    // A null callback is sent as a null binder; on the receiving side
                    // readStrongBinder gives null and asInterface returns null, so the service
                    // sees a null callback.
                    if (callback != null) {
                        binder = callback.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    data.writeString(name);
                    // Flags 0 make this a blocking call, so reply holds the service's answer once
                    // transact returns.
                    this.mRemote.transact(1, data, reply, 0);
                    // The exception header must be consumed before the int because the stub writes
                    // writeNoException ahead of the client id.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Both parcels are recycled in finally, whether transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IMultiInstanceInvalidationCallback callback, int clientId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
                    IBinder binder = null;
                    if (callback != null) {
                        binder = callback.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    data.writeInt(clientId);
                    this.mRemote.transact(2, data, reply, 0);
                    // The reply holds only the exception header; unregister returns nothing.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registering under the descriptor lets asInterface return this object directly to
            // in-process callers.
            attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
        }

        public static IMultiInstanceInvalidationService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationService");
            // A binder from another process has no local interface here, so it gets a Proxy that
            // marshals each call.
            if (localInterface == null || !(localInterface instanceof IMultiInstanceInvalidationService)) {
                return new Proxy(binder);
            }
            return (IMultiInstanceInvalidationService) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                // Java evaluates arguments left to right, so the binder is read before the name
                // string, matching the write order in Proxy.registerCallback.
                int clientId = registerCallback(IMultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder()), data.readString());
                // The header goes before the int so the proxy's readException then readInt line
                // up.
                reply.writeNoException();
                reply.writeInt(clientId);
                return true;
            } else if (code == 2) {
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                // The callback binder is read first and then the id, as written by
                // Proxy.unregisterCallback.
                unregisterCallback(IMultiInstanceInvalidationCallback.Stub.asInterface(data.readStrongBinder()), data.readInt());
                reply.writeNoException();
                return true;
            } else if (code == 3) {
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                // No reply is written because the proxy sends this code one-way with a null reply
                // parcel.
                broadcastInvalidation(data.readInt(), data.createStringArray());
                return true;
            } else if (code != 1598968902) {
                // 1598968902 is INTERFACE_TRANSACTION
                return super.onTransact(code, data, reply, flags);
            } else {
                // Answers a descriptor query with the same string the proxies write as their
                // token.
                reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                return true;
            }
        }
    }
}
