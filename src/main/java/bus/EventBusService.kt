package bus

typealias EventBusService = eventbus.EventBusService
