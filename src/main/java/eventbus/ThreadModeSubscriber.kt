package eventbus

typealias ThreadModeSubscriber = org.greenrobot.eventbus.Subscribe
