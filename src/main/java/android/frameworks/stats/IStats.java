package android.frameworks.stats;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The vendor atom interface of the system's stats service. */
public interface IStats extends IInterface {
    String DESCRIPTOR = "android.frameworks.stats.IStats";

    /** Reports one vendor atom; one-way, so it returns before the service handles it. */
    void reportVendorAtom(VendorAtom vendorAtom) throws RemoteException;

    /** The service side, and the way from a binder to an IStats. */
    abstract class Stub extends Binder implements IStats {
        static final int TRANSACTION_reportVendorAtom = IBinder.FIRST_CALL_TRANSACTION;

        /** Returns the local object behind the binder, or a proxy that calls the remote one. */
        public static IStats asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IStats) {
                return (IStats) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements IStats {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void reportVendorAtom(VendorAtom vendorAtom) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedObject(vendorAtom, 0);
                    mRemote.transact(TRANSACTION_reportVendorAtom, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
