package services

typealias EventBusService = eventbus.EventBusService
