// AsyncOp: one suspending operation of the users service, run as a suspend () -> T
package landatro.red.security.service

abstract class AsyncOp<T> : suspend () -> T {
    abstract override suspend fun invoke(): T
}

abstract class AsyncUnitOp : AsyncOp<Unit>()
