package subscription

typealias ThreadModeSubscriber = org.greenrobot.eventbus.Subscribe
