package landatro.red.analytics
