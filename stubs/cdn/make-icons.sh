#!/bin/sh
# How the placeholder button icons in src/main/res/drawable were made (once, with ImageMagick's
# convert and DejaVu Sans Bold; they are committed and nothing at build time needs ImageMagick).
# Run from anywhere: sh stubs/cdn/make-icons.sh
# Each icon is one solid shape (sq square, disc, rsq rounded square) of one colour, with the word of
# the button that shows it, fitted to the shape, in black or white, or cut out (clear letters) where
# the icon is tinted as a mask: the search clear button (tinted blue by SearchActivity), the media
# notification's actions and the TV search orb (tinted by the system / leanback). A "|" in a word
# breaks the line. A same-named .xml shape is removed, as aapt must not see both.
# Needs the real ImageMagick (apt-get install imagemagick) and fonts-dejavu-core.
set -e
cd "$(dirname "$0")/../../src/main/res/drawable"
FONT=/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf
icon() { # name size shape colour ink word
  s=$2 m=$(($2 - 1)); c="$(($2 / 2 - 1)).5"
  case $3 in
    sq) shape="rectangle 0,0 $m,$m" w=$(($2 * 88 / 100)) h=$(($2 * 84 / 100)) ;;
    rsq) shape="roundrectangle 0,0 $m,$m $(($2 * 3 / 16)),$(($2 * 3 / 16))" w=$(($2 * 84 / 100)) h=$(($2 * 80 / 100)) ;;
    disc) shape="circle $c,$c $c,0" w=$(($2 * 76 / 100)) h=$(($2 * 62 / 100)) ;;
  esac
  if [ "$5" = cut ]; then ink=black op=DstOut; else ink=$5 op=Over; fi
  convert -size ${s}x$s xc:none -fill "$4" -draw "$shape" \
    \( -size ${w}x$h -background none -fill "$ink" -font $FONT -gravity center \
       label:"$(printf %s "$6" | sed 's/|/\\n/g')" \) \
    -gravity center -compose $op -composite \
    -depth 8 -strip -define png:exclude-chunks=date,time "$1.png"
  rm -f "$1.xml"
}
# name, size in px, shape, colour, word colour (or cut), word. The off states of repeat and shuffle
# are light teal and light pink: unlike each other, their on states and the #9E9E9E placeholder.
while read -r name size shape colour ink word; do
  icon "$name" "$size" "$shape" "$colour" "$ink" "$word"
done <<LIST
ic_home_settings 48 sq #8E24AA white Settings
ic_home_search 48 sq #FDD835 black Search
ic_action_download 48 sq #1E88E5 white Down-|load
ic_list_delete 48 sq #6D4C41 white Delete
play 48 sq #43A047 white Play
pause 48 sq #FB8C00 black Pause
repeat 48 sq #80CBC4 black Repeat|off
repeat_on 48 sq #1E88E5 white Repeat|on
shuffle 48 sq #F8BBD0 black Shuffle|off
shuffle_on 48 sq #8E24AA white Shuffle|on
ic_player_lock 48 sq #E53935 white Lock
ic_screen_close 48 disc #FFB300 black Close
ic_overlay_close 48 disc #E53935 white Close
ic_search_back 48 disc #1E88E5 white Back
ic_search_clear 48 sq #1E88E5 cut Clear
ic_settings_store 64 rsq #FFB300 black Store
ic_play_48dp 48 sq #43A047 cut Play
ic_pause_48dp 48 sq #FB8C00 cut Pause
ic_next_48dp 48 sq #3949AB cut Next
ic_restart_48dp 48 sq #00897B cut Restart
microphone_normal 48 sq #455A64 cut Mic
LIST
