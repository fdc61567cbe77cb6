package com.jaltavel.baselibrary.base

/** Base of the models: each model wraps service calls and hands back their Observables. */
open class BaseModel
