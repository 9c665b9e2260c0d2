// mraid.js as MraidWebViewClient serves it: the mraid object. The native side sets its values and
// fires its events; the ad's calls go to the native side as mraid:// URLs.
(function () {
  var state = 'loading', placementType = '', viewable = false, exposure = 0, supports = [],
      orientation = 'portrait', screenSize = {width: 0, height: 0}, maxSize = {width: 0, height: 0},
      current = {x: 0, y: 0, width: 0, height: 0}, defaultPosition = {x: 0, y: 0, width: 0, height: 0},
      listeners = {};

  function log(level, message) {
    if (level >= mraid.logLevel) console.log('mraid: ' + message);
  }

  function call(command, query) {
    log(mraid.LogLevelEnum.DEBUG, 'calling ' + command);
    window.location.href = 'mraid://' + command + (query ? '?' + query : '');
  }

  function rect(x, y, width, height) {
    return {x: x, y: y, width: width, height: height};
  }

  var mraid = window.mraid = {
    LogLevelEnum: {DEBUG: 0, INFO: 1, WARNING: 2, ERROR: 3, NONE: 4},
    logLevel: 3,

    // The ad's side.
    getVersion: function () { return '2.0'; },
    getState: function () { return state; },
    getPlacementType: function () { return placementType; },
    isViewable: function () { return viewable; },
    supports: function (feature) { return supports.indexOf(feature) >= 0; },
    getScreenSize: function () { return screenSize; },
    getMaxSize: function () { return maxSize; },
    getCurrentPosition: function () { return current; },
    getDefaultPosition: function () { return defaultPosition; },
    getSize: function () { return {width: current.width, height: current.height}; },
    getCurrentAppOrientation: function () { return {orientation: orientation, locked: false}; },
    addEventListener: function (event, listener) {
      (listeners[event] = listeners[event] || []).push(listener);
    },
    removeEventListener: function (event, listener) {
      var list = listeners[event] || [];
      listeners[event] = listener ? list.filter(function (l) { return l !== listener; }) : [];
    },
    close: function () { call('close'); },
    expand: function () { call('expand'); },
    open: function (url) { call('open', 'url=' + encodeURIComponent(url)); },

    // The native side.
    fireEvent: function (event) {
      var args = Array.prototype.slice.call(arguments, 1);
      log(mraid.LogLevelEnum.INFO, event + ' ' + args.join(','));
      (listeners[event] || []).slice().forEach(function (l) { l.apply(null, args); });
    },
    fireReadyEvent: function () { mraid.fireEvent('ready'); },
    fireStateChangeEvent: function (newState) {
      if (state === newState) return;
      state = newState;
      mraid.fireEvent('stateChange', state);
    },
    fireSizeChangeEvent: function (width, height) {
      current.width = width;
      current.height = height;
      mraid.fireEvent('sizeChange', width, height);
    },
    setPlacementType: function (type) { placementType = type; },
    setSupports: function (features) { supports = features; },
    setScreenSize: function (width, height) { screenSize = {width: width, height: height}; },
    setMaxSize: function (width, height) { maxSize = {width: width, height: height}; },
    setCurrentPosition: function (x, y, width, height) { current = rect(x, y, width, height); },
    setDefaultPosition: function (x, y, width, height) { defaultPosition = rect(x, y, width, height); },
    setCurrentAppOrientation: function (name) { orientation = name; },
    setIsViewable: function (isViewable) {
      if (viewable === isViewable) return;
      viewable = isViewable;
      mraid.fireEvent('viewableChange', viewable);
    },
    setExposure: function (percent) {
      if (exposure === percent) return;
      exposure = percent;
      mraid.fireEvent('exposureChange', percent);
    }
  };
})();
