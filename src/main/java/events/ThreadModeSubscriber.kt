package events

typealias ThreadModeSubscriber = org.greenrobot.eventbus.Subscribe
