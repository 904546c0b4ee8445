/*
 * Defines a four-call binder interface for starting and stopping a push connection, sending a
 * PushData message and asking whether it has started. Stub runs in the serving process: onTransact
 * checks the interface token, calls the local implementation, then writes an exception status
 * followed by any boolean result as an int. Proxy runs in the caller: each method fills a parcel
 * with the token and arguments, transacts under a fixed code, then reads the status and result in
 * the same order. The TRANSACTION codes and the write and read order must match on both sides.
 */
package com.obbetor.push.interfaces;

import android.os.IBinder;

public interface PushCommand extends android.os.IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.obbetor.push.interfaces.PushCommand
    {
        /**
         * Interface token written first by every Proxy call and checked by each Stub case; it is
         * also the key asInterface uses to find an implementation in the same process.
         */
        private static final java.lang.String DESCRIPTOR = "com.obbetor.push.interfaces.PushCommand";
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registers this object under DESCRIPTOR so queryLocalInterface can hand it back
            // directly when caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an com.obbetor.push.interfaces.PushCommand interface,
         * generating a proxy if needed.
         */
        public static com.obbetor.push.interfaces.PushCommand asInterface(android.os.IBinder obj)
        {
            if ((obj == null))
            {
                return null;
            }
            // A binder from the same process yields the Stub itself, so calls skip parceling; any
            // other binder is wrapped in a Proxy that marshals each call.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.obbetor.push.interfaces.PushCommand)))
            {
                return ((com.obbetor.push.interfaces.PushCommand) iin);
            }
            return new com.obbetor.push.interfaces.PushCommand.Stub.Proxy(obj);
        }
        @Override public android.os.IBinder asBinder()
        {
            return this;
        }
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code)
            {
                // Answers the framework's descriptor query with the token, without calling the
                // implementation.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_start:
                {
                    // Throws SecurityException when the caller's token differs, so a parcel meant
                    // for another interface is not dispatched here.
                    data.enforceInterface(DESCRIPTOR);
                    this.start();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop:
                {
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendMessage:
                {
                    data.enforceInterface(DESCRIPTOR);
                    com.obbetor.push.interfaces.PushData _arg0;
                    // The leading int is a null flag: 0 means the Proxy passed null, anything else
                    // means a PushData follows in its parcel form.
                    if ((0 != data.readInt()))
                    {
                        _arg0 = com.obbetor.push.interfaces.PushData.CREATOR.createFromParcel(data);
                    }
                    else
                    {
                        _arg0 = null;
                    }
                    boolean _result = this.sendMessage(_arg0);
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false; Proxy reads any
                    // non-zero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_hasStarted:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.hasStarted();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
            }
            // Unknown codes fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        /**
         * Caller-side implementation holding the remote binder; each method obtains two parcels
         * and recycles them in finally, even when transact throws.
         */
        private static class Proxy implements com.obbetor.push.interfaces.PushCommand
        {
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }
            @Override public android.os.IBinder asBinder()
            {
                return mRemote;
            }
            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            @Override public void start() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_start, _data, _reply, 0);
                    // Rethrows on this side any exception the Stub recorded in the reply, before a
                    // result is read.
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void stop() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public boolean sendMessage(com.obbetor.push.interfaces.PushData data) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the same null flag the Stub reads, then the PushData body.
                    if ((data != null))
                    {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    }
                    else
                    {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override public boolean hasStarted() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_hasStarted, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow method order; Proxy and Stub share
         * them, so a peer holding different numbers would run the wrong method.
         */
        static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_sendMessage = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_hasStarted = (IBinder.FIRST_CALL_TRANSACTION + 3);
    }
    public void start() throws android.os.RemoteException;
    public void stop() throws android.os.RemoteException;
    public boolean sendMessage(com.obbetor.push.interfaces.PushData data) throws android.os.RemoteException;
    public boolean hasStarted() throws android.os.RemoteException;
}
