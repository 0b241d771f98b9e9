/*
 * Hand-built callable reference to LoginController.onNetworkError: invoking it with a controller
 * and an error forwards the error, while name, owner and signature describe that member for Kotlin
 * reflection.
 */
package app.login

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

object ErrorHandlerReference : FunctionReference(2), Function2<LoginController, Throwable, Any?> {
    override fun invoke(controller: LoginController, error: Throwable) {
        controller.onNetworkError(error)
    }

    override val name get() = "onNetworkError"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(LoginController::class.java)

    override fun getSignature() = "onNetworkError(Ljava/lang/Throwable;)V"
}
