package landatro.red.plans.service

import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue

/**
 * The holder itself is frozen so it can be shared across threads; it stays null until repository
 * is assigned.
 */
private val _repository = AtomicReference<PlanRepository?>(null).also { freeze(it) }

internal var repository: PlanRepository
    get() = _repository.value!!
    set(value) {
        freeze(value)
        // The value is frozen before it is stored, so later reads on any thread see the same
        // immutable object.
        _repository.setAssertTrue(value)
    }
