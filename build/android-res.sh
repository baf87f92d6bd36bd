#!/bin/bash
# Called by the pom (generate-sources). It unpacks the AARs that maven-dependency-plugin copied under
# target/aar-files, then: puts their classes on the class paths (main ones into target/classes, the test-only
# androidx.test monitor into target/test-aar-classes), runs Debian's aapt over the app's res and every
# AAR's res to make R (constant ids) and the resource apk, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
aars=$t/aar
gen=$t/generated-sources/r
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-aar-classes" "$gen" "$t/test-classes/com/android/tools"

for f in $(find "$t/aar-files" -name '*.aar'); do
    d=$aars/${f#$t/aar-files/}
    d=${d%.aar}
    [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
done

res_args=() pkgs=()
for m in $(find "$aars" -name AndroidManifest.xml | sort); do
    d=$(dirname "$m")
    case "$d" in
        */androidx/test/*) dest=$t/test-aar-classes ;;
        *) dest=$t/classes ;;
    esac
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
    done
    [ "$dest" = "$t/classes" ] || continue
    if [ -d "$d/res" ]; then
        res_args+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)")
    fi
done

extra=$(IFS=:; echo "${pkgs[*]}:com.yd.saas.apicloud:com.yd.saas.s2s.sdk")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    "${assets[@]}" -I "$fw" -J "$gen" -F "$t/resources.ap_" --extra-packages "$extra"
# The tree keeps its own Manifest.java (the permission names); aapt's twin is dropped.
rm -f "$gen/com/zenrofen/birdnews/Manifest.java"

root=$(pwd)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.zenrofen.birdnews
PROPS
