package landatro.red.versification.api
