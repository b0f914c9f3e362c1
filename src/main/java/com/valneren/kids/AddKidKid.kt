/*
 * Passes a NewKid to bafkService.addKid and returns whatever it returns.
 */
package com.valneren.kids

import landatro.red.bafk.model.NewKid

suspend fun EmptyFragment.addKidKid(newKid: NewKid) = bafkService.addKid(newKid)
