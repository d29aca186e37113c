#!/usr/bin/env bash
# Unpacks the .aar dependencies that Maven copied, puts their classes where javac and the tests
# find them, and builds R and the resources apk that Robolectric loads with Debian's aapt.
# Arguments: the folder of the copied .aar files, framework-res.apk, the build directory.
set -euo pipefail
aars=$1 framework=$2 target=$3
classes=$target/classes
mkdir -p "$classes" "$target/generated-sources/r" "$classes/com/android/tools"
res=() assets=() packages=()
for aar in "$aars"/*.aar; do
    dir=$aars/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -d "$dir/assets" ] && assets+=(-A "$dir/assets")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    "${assets[@]}" -I "$framework" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dalvanor.app
PROPS
