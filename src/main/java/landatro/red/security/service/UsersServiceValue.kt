// usersService: the registered users service, looked up at each read
package landatro.red.security.service

val usersService: IUsersService get() = getUsersService()
