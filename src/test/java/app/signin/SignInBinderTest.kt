package app.signin

import android.accounts.Account
import android.os.Binder
import android.os.Parcel
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.internal.zat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInBinderTest {
    /** Stands in for the sign-in service: records each call, and answers a sign-in through its callbacks with code 8. */
    private class ServiceStandIn : Binder() {
        val codes = mutableListOf<Int>()
        var request: SignInRequest? = null

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            codes += code
            // The reads must follow the write order (interface token, then request, then callbacks
            // binder), or readTypedObject would start at the wrong bytes.
            data.enforceInterface("com.google.android.gms.signin.internal.ISignInService")
            request = data.readTypedObject(SignInRequest.CREATOR)
            val callbacks = data.readStrongBinder()
            val answer = Parcel.obtain()
            val answerReply = Parcel.obtain()
            answer.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks")
            // This answer carries ConnectionResult.SUCCESS, the error code the test later expects
            // in the received response.
            answer.writeTypedObject(SignInResponse(1, ConnectionResult(ConnectionResult.SUCCESS), null), 0)
            callbacks.transact(8, answer, answerReply, 0)
            // readException rethrows anything the stub wrote into its reply, so a failure inside
            // onSignInComplete fails this transaction instead of being lost.
            answerReply.readException()
            // reply is null for a one-way call; when present, writeNoException lets the proxy's
            // own readException pass.
            reply?.writeNoException()
            return true
        }
    }

    @Test
    fun theClientSendsItsRequestThroughTheBinderAndTheStubDeliversTheResponse() {
        val received = mutableListOf<SignInResponse>()
        val callbacks = object : SignInCallbacksStub() {
            override fun onSignInComplete(response: SignInResponse) {
                received += response
            }
        }
        val service = ServiceStandIn()

        SignInServiceProxy(service).signIn(SignInRequest(1, zat(Account("user@example.test", "com.google"), 2, null)), callbacks)

        // Exactly one transaction reached the service, and it used code 12.
        assertEquals(listOf(12), service.codes)
        assertEquals(1, service.request!!.versionCode)
        assertEquals(1, received.size)
        assertEquals(ConnectionResult.SUCCESS, received[0].connectionResult.errorCode)
        // A code the interface does not know is refused.
        val data = Parcel.obtain().apply { writeInterfaceToken("com.google.android.gms.signin.internal.ISignInCallbacks") }
        assertFalse(callbacks.transact(99, data, Parcel.obtain(), 0))
    }
}
